var config = {
  "language": "中文",
  "title": "语言服务",
  "system": {
    "dataExceptionArg": "不支持的语言：{0}"
  },
  "menu": {
    "title": "菜单",
    "home": "首页"
  }
}

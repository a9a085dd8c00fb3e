var config = {
  "language": "English",
  "title": "Language service",
  "system": {
    "dataExceptionArg": "Unsupported language: {0}"
  },
  "menu": {
    "title": "Menu",
    "home": "Home"
  }
}

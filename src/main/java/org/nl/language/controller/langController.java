/*
 * Serves the loaded language packs over HTTP, all endpoints exempt from login checks through
 * SaIgnore. Every lookup reads the maps that I18nManagerService fills at startup: langCache holds
 * the parsed pack for each language code and filePaths holds the path it came from. The structure
 * endpoint searches one pack for a key at any depth, using keyRecursion to walk nested objects.
 * The list endpoint returns each language's display name. The two filename endpoints return either
 * the parsed JSON or the raw script file.
 */
package org.nl.language.controller;

import cn.dev33.satoken.annotation.SaIgnore;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.nl.common.BadLanguageException;
import org.nl.common.DataCanvers;
import org.nl.language.LangBehavior;
import org.nl.language.engine.I18nManagerService;
import org.nl.language.engine.dto.LanguageDto;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/language")
public class langController {
    @Autowired
    private I18nManagerService i18nManagerService;

    /**
     * 通过语言包中的key,查询返回对应key级下的所有值
     * @param languageDto code：查询语言包中的key；language：要查询的语言
     */
    @SaIgnore
    @PostMapping("/structure")
    public ResponseEntity<Object> query(@RequestBody LanguageDto languageDto) {
        // The language code is used directly as the cache key, so only codes loaded at startup are
        // found; an unknown code ends the request with BadLanguageException instead of returning
        // an empty result.
        JSONObject langJs = i18nManagerService.langCache.get(languageDto.getLanguage());
        //如果包中不存在该国语言，则抛出异常
        if(langJs == null)
            throw new BadLanguageException(LangBehavior.language("system.dataExceptionArg",languageDto.getLanguage()));
        Set<Map.Entry<String, Object>> entries = langJs.entrySet();
        Map<String,Object> map = new HashMap<>();
        for(Map.Entry<String, Object> entry:entries){
            String key = entry.getKey();
            Object value = entry.getValue();
            //向第0级key中查询
            if (value instanceof String && key.equals(languageDto.getCode())) {
                map.put(key,value);
            }
            if (value instanceof JSONObject) {
                // The top-level key becomes the path prefix; leaves that are neither strings nor
                // objects are skipped at every level.
                keyRecursion(languageDto.getCode(),(JSONObject) value,key,map);
            }
        }
        return new ResponseEntity(DataCanvers.buildJson(map), HttpStatus.OK);
    }

    //递归查询核心
    private void keyRecursion(String target, JSONObject langJs, String pKey,Map<String,Object> map){
        // Only string leaves whose own key equals target are collected, stored under the full
        // dotted path, so one code can match in many branches: target "title" in
        // {"menu":{"user":{"title":"A"}},"page":{"title":"B"}} gives "menu.user.title"→"A" and
        // "page.title"→"B".
        Set<Map.Entry<String, Object>> entries = langJs.entrySet();
        for(Map.Entry<String, Object> entry:entries) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof String) {
                if(key.equals(target))
                    map.put(pKey + "." + entry.getKey(), value);
            }
            else if (value instanceof JSONObject) {
                keyRecursion(target, (JSONObject) value,pKey+"."+entry.getKey(), map);
            }
        }
    }

    /**
     * 返回所有已加载的语言及其名称
     */
    @SaIgnore
    @GetMapping("/list")
    public ResponseEntity<Object> query() {
        Set<String> langs = i18nManagerService.langCache.keySet();
        Map<String,String> map = new HashMap<>();
        for(String lang: langs){
            JSONObject langJs = i18nManagerService.langCache.get(lang);
            // Each pack is expected to carry a top-level "language" field holding its display
            // name; a pack without one maps to null.
            String language = langJs.getString("language");
            map.put(lang,language);
        }
        return new ResponseEntity(DataCanvers.buildJson(map), HttpStatus.OK);
    }

    /**
     * 通过文件名，返回对应的语言包
     */
    @SaIgnore
    @GetMapping("/js/{filename}")
    public ResponseEntity<Object> getFile(@PathVariable String filename) {
        // No check is made here, so a filename that was never loaded passes null on to buildJson
        // rather than producing an error.
        JSONObject langJs = i18nManagerService.langCache.get(filename);
        return new ResponseEntity(DataCanvers.buildJson(langJs), HttpStatus.OK);
    }

    @SaIgnore
    @GetMapping("/file/{filename}")
    public ResponseEntity<Object> loadJsFile(@PathVariable String filename){
        try{
            // filePaths holds the path recorded at load time, which may be the classpath form if
            // loading fell back there, so the file served is the one that was parsed.
            String jsPath = i18nManagerService.filePaths.get(filename);
            if (StringUtils.isEmpty(jsPath))
                return ResponseEntity.badRequest().body("文件不存在");
            Resource resource = i18nManagerService.getResource(jsPath);
            // The file is returned as JavaScript, including its "var config = " prefix; a missing
            // or unreadable file gives the same 400 response as an unknown name.
            if (resource.exists() && resource.isReadable()){
                return ResponseEntity.ok()
                        .header("Content-Type",
                                "application/javascript; charset=utf-8")
                        .body(resource);
            }
            return ResponseEntity.badRequest().body("文件不存在");
        }catch (Exception e){
            // Any exception while resolving the file is reported as a 400 carrying its message.
            return ResponseEntity.badRequest().body(e.getMessage());
        }
    }
}

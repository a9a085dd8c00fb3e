/*
 * Loads one ".js" language pack per configured language during bean initialisation and keeps each
 * parsed object in langCache and its path in filePaths. Both maps are read directly by the
 * controller. Once every pack has loaded, the service registers itself in LangBehavior's static
 * field so message lookups can reach it. language() resolves dotted keys against the pack for the
 * calling thread's language. destroy() shuts down the scheduler if one is set and empties both
 * maps.
 */
package org.nl.language.engine;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import org.nl.language.LangBehavior;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Service;
import org.springframework.util.FileCopyUtils;
import org.springframework.util.StringUtils;

@Service
public class I18nManagerService implements InitializingBean, DisposableBean {
    private final I18nProperties properties;
    /**
     * Both maps are filled only in afterPropertiesSet and cleared only in destroy; nothing else
     * writes them.
     */
    public final Map<String, JSONObject> langCache = new HashMap<>();
    public final Map<String, String> filePaths = new HashMap<>();

    private ScheduledExecutorService scheduler;
    public I18nManagerService(I18nProperties properties) {
        System.out.println("I18nManagerService开始加载"+properties.toString());
        this.properties = properties;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // 初始化加载（阻塞式）
        for (String lang : properties.getSupportedLanguages()) {
            // One missing or unparsable pack throws out of here and fails bean creation, so the
            // registration below never happens.
            loadLangFile(lang);
        }
        // This runs after every pack is loaded, so language lookups never see a partly filled
        // cache.
        LangBehavior.i18nManagerService = this;
    }

    private void loadLangFile(String lang) throws IOException {
        String fileName = lang + ".js";
        // The location is joined by plain concatenation and must end with a separator:
        // "file:/data/i18n/" plus "en.js" gives "file:/data/i18n/en.js".
        String fullPath = properties.getLocation() + fileName;

        Resource resource = getResource(fullPath);
        if (!resource.exists() && properties.isFallbackToClasspath()) {
            resource = new ClassPathResource("language/i18n/" + fileName);
            // fullPath is rewritten to the "classpath:" form so that getResource resolves the
            // stored path to this same fallback resource later.
            fullPath = "classpath:language/i18n/" + fileName;
            System.out.println("文件名" + resource.getFilename());
        }
        if (!resource.exists()) {
            throw new IOException("Language file not found: " + fullPath);
        }
        InputStream inputStream = resource.getInputStream();
        //拿到文件内容
        byte[] bytes = FileCopyUtils.copyToByteArray(inputStream);
        String content = new String(bytes, StandardCharsets.UTF_8);
        // 移除"var config = ";方便json转换
        String jsonStr = content.replace("var config = ", "").trim();
        JSONObject config = JSON.parseObject(jsonStr);
        //保存json语言包
        langCache.put(lang, config);
        //保存语言包文件路径
        filePaths.put(lang, fullPath);
        inputStream.close();
    }

    public Resource getResource(String path) {
        System.out.println("文件加载路径"+path);
        if (path.startsWith("file:")) {
            return new FileSystemResource(path.substring("file:".length()));
        } else if (path.startsWith("classpath:")) {
            return new ClassPathResource(path.substring("classpath:".length()));
        }
        // A path with neither prefix is treated as a filesystem path.
        return new FileSystemResource(path);
    }

    public String language(String key) {
        String lang = LangContextHolder.getLangOrDefault();
        JSONObject config = langCache.get(lang);

        // A language with no loaded pack yields an empty string, whereas a missing key yields the
        // key itself.
        if(config == null) return "";

        // "system.dataExceptionArg" splits into ["system","dataExceptionArg"]: the walk steps into
        // the "system" object, then reads "dataExceptionArg" as a string, falling back to the key
        // if it is absent or empty.
        String[] keyParts = key.split("\\.");
        JSONObject current = config;

        for (int i = 0; i < keyParts.length; i++) {
            if (i == keyParts.length - 1) {
                return StringUtils.isEmpty(current.getString(keyParts[i]))?key:current.getString(keyParts[i]);
            }
            current = current.getJSONObject(keyParts[i]);
            // A missing intermediate object stops the walk and returns the whole key unchanged.
            if (current == null) {
                return key;
            }
        }
        // This is reached only if the split yields no parts at all, for example a key made of dots
        // only.
        return key;
    }

    @Override
    public void destroy() {
        if (scheduler != null) {
            scheduler.shutdown();
        }
        langCache.clear();
        filePaths.clear();
    }
}

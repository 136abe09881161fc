package com.quavivik.browser;

import java.util.Set;

/**
 * Tracks the names under which bridge objects are exposed to JavaScript.
 */
public interface JsBridge {
    /**
     * 获取所有JavaScript的名字
     *
     * @return 返回一个所有JavaScript名字的Set集合
     */
    public Set<String> getJsNames();

    /**
     * 删除一个JavaScript
     *
     * @param name JavaScript对外暴露的名字
     */
    public void removeJsName(String name);

    /**
     * 增加一个JavaScript
     *
     * @param name    JavaScript对外暴露的名字
     * @param jsEvent BaseWebBrowserJSEvent实例
     */
    public void addJsName(String name, BaseWebBrowserJSEvent jsEvent);
}

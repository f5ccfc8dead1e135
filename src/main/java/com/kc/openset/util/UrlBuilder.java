/*
 * Puts the given start of a URL into a new StringBuilder so that parameters can be appended to it.
 */
package com.kc.openset.util;

/**
 * 拼接网页地址
 */
public class UrlBuilder {

    /**
     * @param url 地址的开头
     * @return 可继续追加参数的builder
     */
    public static StringBuilder build(String url) {
        return new StringBuilder(url);
    }
}

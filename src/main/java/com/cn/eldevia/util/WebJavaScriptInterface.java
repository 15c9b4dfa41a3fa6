package com.cn.eldevia.util;

/**
 * This class declares no members, so it adds no behavior of its own.
 */
public class WebJavaScriptInterface {
}

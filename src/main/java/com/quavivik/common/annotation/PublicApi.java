package com.quavivik.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * 标记注解
 */
@Target(ElementType.METHOD)
public @interface PublicApi {
}

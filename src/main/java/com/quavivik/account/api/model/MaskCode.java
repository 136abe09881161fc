package com.quavivik.account.api.model;

import java.io.Serializable;

/**
 * 图形验证码
 */
public class MaskCode implements Serializable {
}

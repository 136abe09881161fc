package com.quavivik.hybrid.model;

/**
 * confirm 框参数: 标题、内容
 */
public class ConfirmDialogData extends DialogData {
}

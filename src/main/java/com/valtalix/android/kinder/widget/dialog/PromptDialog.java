package com.valtalix.android.kinder.widget.dialog;

public class PromptDialog {
}

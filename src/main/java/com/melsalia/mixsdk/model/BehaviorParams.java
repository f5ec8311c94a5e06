package com.melsalia.mixsdk.model;

/**
 * 防沉迷行为上报参数. Handed on to the addiction plugin's reportBehavior unread; the default plugin
 * ignores it, so it carries no fields of its own.
 */
public class BehaviorParams {
}

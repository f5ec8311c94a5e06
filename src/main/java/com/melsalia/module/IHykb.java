package com.melsalia.module;

public interface IHykb extends IModule {
    /**
     * Key for this module in ModuleManager, matching the config type attribute.
     */
    int TYPE = 5;

    /**
     * 打开论坛
     *
     * @param url 论坛地址
     */
    void forum(final String url);
}

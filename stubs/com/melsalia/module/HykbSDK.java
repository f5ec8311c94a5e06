/*
 * Stand-in for the Hykb module (module type 5, named in aofei_module_config.xml), which is not in
 * the tree: forum(url) stands for opening that game forum in the Hykb client; it keeps the forum
 * asked for (getOpenedForum) and prints it.
 */
package com.melsalia.module;

public class HykbSDK implements IHykb {
    private static String openedForum;

    @Override
    public void forum(String url) {
        openedForum = url;
        System.out.println("[hykb] forum " + url);
    }

    public static String getOpenedForum() {
        return openedForum;
    }
}

/*
 * Stand-in backend (see Backend): the list of areas whose routes it serves.
 */
package standin;

final class Areas {

    private Areas() {
    }

    static void install() throws Exception {
        InitApi.install();
        AccountApi.install();
        GameApi.install();
        QuickLoginApi.install();
        TrackApi.install();
        PayApi.install();
    }
}

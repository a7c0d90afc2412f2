// Stand-in for the class that a build plugin generates to hide the app's strings. That plugin and
// its native library can't be had here; its callers ignore the value, so this holds nothing.
package net.idik.lib.cipher.so;

public final class CipherClient {
    private CipherClient() {
    }

    public static String url() {
        return "";
    }

    public static String url2() {
        return "";
    }
}

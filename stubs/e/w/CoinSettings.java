// Stand-in for the ew offer-wall SDK's internals: coin settings.
package e.w;

public class CoinSettings {
    // points given for one coin
    public static int exchange = 1;
}

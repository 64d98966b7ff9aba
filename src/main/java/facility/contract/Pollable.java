package facility.contract;

import l4.g_2;

/**
 * Implementations are refreshed on demand and expose string values through observe().
 */
public interface Pollable {
    void refresh();

    g_2<String> observe();

    String getLabel();
}

// Stand-in for the OAID library's IGetter (a moved copy under com.fenletix.oaid): answer of an
// OAID/GAID lookup.
package com.fenletix.oaid;

public interface IGetter {

    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}

// Stand-in for the Sobot customer-service SDK's socket request settings (com.sobot.chat.core.a.a, its
// shrunk name i_2 and member names kept as the app's ConfigBuilder copies them), which no registry
// serves: the source the settings were copied from (a), the key, private key, salt and iv byte strings
// (b_5, d, j, m), two lengths with the flags they enable (e/f, n/o) and the SDK's other settings, whose
// types the app never shows.
package com.sobot.chat.core.a.a;

public class i_2 {
    public i_2 a;
    public byte[] b_5;
    public Object c;
    public byte[] d;
    public int e;
    public boolean f;
    public Object g;
    public Object h;
    public Object i;
    public byte[] j;
    public Object k;
    public Object l;
    public byte[] m;
    public int n;
    public boolean o;
    public Object p;
    public Object q;
}

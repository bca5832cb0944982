// Stand-in for Facebook Audience Network's InterstitialAdListener (obfuscated): a loaded / error, b clicked, c impression, d displayed, e dismissed.
package com.facebook.ads;

public interface u {

    void a(Ad ad);

    void a(Ad ad, h error);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);

    void e(Ad ad);
}

// Stand-in for Facebook Audience Network's NativeAdListener (obfuscated): a error / loaded, b clicked, c impression, f media downloaded.
package com.facebook.ads;

public interface M {

    void a(Ad ad, AdError error);

    void a(Ad ad);

    void b(Ad ad);

    void c(Ad ad);

    void f(Ad ad);
}

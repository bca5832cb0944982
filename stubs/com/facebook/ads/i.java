// Stand-in for Facebook Audience Network's AdListener (obfuscated): a(Ad, h) error, a(Ad) loaded, b(Ad) clicked, c(Ad) impression.
package com.facebook.ads;

public interface i {

    void a(Ad ad, h error);

    void a(Ad ad);

    void b(Ad ad);

    void c(Ad ad);
}

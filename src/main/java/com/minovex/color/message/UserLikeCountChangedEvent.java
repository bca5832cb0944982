package com.minovex.color.message;

/**
 * Has no fields or methods, so an instance carries only its type.
 */
public class UserLikeCountChangedEvent {
}

// Stand-in: rx.Subscriber under its obfuscated name g.s; is RxJava's class.
package g;

public abstract class s<T> extends rx.Subscriber<T> {
}

// Stand-in for the Umeng analytics SDK (u.aly), not the vendor's code.
package u.aly;

/** Receives the uncaught exception that u.aly.af catches (null when reports leave it out). */
public interface an {
    void a(Throwable ex);
}

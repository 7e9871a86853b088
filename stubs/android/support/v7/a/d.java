// Stand-in for the support library's activity base class, known here only by this shrunk name.
package android.support.v7.a;

public class d extends android.app.Activity {
}

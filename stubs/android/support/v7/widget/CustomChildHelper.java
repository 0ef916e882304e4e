// Stand-in for the app's patched RecyclerView ChildHelper (placed in the support package to reach
// its internals, not part of the served library): the served RecyclerView keeps its own helper.
package android.support.v7.widget;

public class CustomChildHelper {

    public static void replaceChildHelper(RecyclerView recyclerView) {
    }
}

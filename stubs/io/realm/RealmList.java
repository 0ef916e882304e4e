// Stand-in for Realm's RealmList (Realm is not served here): the list type a model uses for a to-many link, held in memory.
package io.realm;

import java.util.ArrayList;

public class RealmList<E extends RealmObject> extends ArrayList<E> {
}

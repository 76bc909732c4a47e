/*
 * Serves two unrelated roles through four Object fields selected by variant. For variants 0 to 6
 * it holds the views of small layouts, and getRoot casts one field to the expected root class. For
 * variant 7 it is a cache of Realm ColumnInfo keyed by model class, filled on demand through a
 * RealmProxyMediator and an OsSchemaInfo and printed by toString. Because every field is untyped,
 * each accessor's cast holds only for variants that stored the matching object.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmProxyMediator;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class TabBinding implements ViewBinding {
    // Selects the layout variant; variant 7 holds Realm column info state instead of views.
    public final int variant;
    /**
     * Meaning depends on variant: the root view in most view variants, a LottieAnimationView in
     * variant 2, and a ConcurrentHashMap from Class to ColumnInfo in variant 7.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Generic constructor: the caller supplies the variant number, and the four arguments are
     * stored in order. For getRoot to work, the first argument must be a ConstraintLayout for
     * variants 0, 1 and 3 to 5, or a FrameLayout for variant 6.
     */
    public TabBinding(ViewGroup viewGroup, View view, View view2, View view3, int i) {
        this.variant = i;
        this.first = viewGroup;
        this.second = view;
        this.third = view2;
        this.fourth = view3;
    }

    // Returns the cached column info for the class, creating and caching it on first use.
    public final ColumnInfo columnInfo(Class cls) {
        // Valid only on a variant 7 object, where first is the ConcurrentHashMap. On a miss, the
        // mediator builds ColumnInfo from the stored schema info and the result is put in the map,
        // so a later call for the same class finds it as a hit.
        Map map = (Map) this.first;
        ColumnInfo cached = (ColumnInfo) map.get(cls);
        if (cached != null) {
            return cached;
        }
        ColumnInfo created = ((RealmProxyMediator) this.third).createColumnInfo(cls, (OsSchemaInfo) this.fourth);
        map.put(cls, created);
        return created;
    }

    /**
     * Every branch casts first to ConstraintLayout, so this succeeds only when first holds one, as
     * in variants 0, 1 and 3 to 5.
     */
    public final ConstraintLayout getCachedRoot() {
        int i = this.variant;
        Object obj = this.first;
        switch (i) {
            case 0:
                return (ConstraintLayout) obj;
            case 1:
                return (ConstraintLayout) obj;
            case 2:
            case 6:
            case 7:
            default:
                return (ConstraintLayout) obj;
            case 3:
                return (ConstraintLayout) obj;
            case 4:
                return (ConstraintLayout) obj;
            case 5:
                return (ConstraintLayout) obj;
        }
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        int i = this.variant;
        Object obj = this.first;
        // Variant 2 keeps its root LinearLayout in fourth, because its constructor puts the
        // LottieAnimationView in first. Variant 6 and any unlisted value return first as a
        // FrameLayout.
        switch (i) {
            case 0:
                return getCachedRoot();
            case 1:
                return getCachedRoot();
            case 2:
                return (LinearLayout) this.fourth;
            case 3:
                return getCachedRoot();
            case 4:
                return getCachedRoot();
            case 5:
                return getCachedRoot();
            case 6:
            default:
                return (FrameLayout) obj;
        }
    }

    @Override // java.lang.Object
    public final String toString() {
        int i = this.variant;
        Object obj = this.first;
        switch (i) {
            case 7:
                // For example, a map holding entries for classes Note and Chat prints as
                // ColumnIndices[Note->x,Chat->y], where x and y are each ColumnInfo's own string
                // form; entry order follows the map's iteration order.
                StringBuilder sb = new StringBuilder("ColumnIndices[");
                // z records that an entry has already been written, so commas go only between
                // entries; an empty map gives ColumnIndices[].
                boolean z = false;
                for (Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
                    if (z) {
                        sb.append(",");
                    }
                    sb.append(((Class) entry.getKey()).getSimpleName()).append("->").append(entry.getValue());
                    z = true;
                }
                sb.append("]");
                return sb.toString();
            default:
                // Every variant other than 7 uses Object's default string form.
                return super.toString();
        }
    }

    /**
     * Builds variant 2, storing the root LinearLayout in fourth and the animation, card and text
     * in first, second and third.
     */
    public TabBinding(LinearLayout linearLayout, LottieAnimationView lottieAnimationView, CardView cardView, TextView textView) {
        this.variant = 2;
        this.fourth = linearLayout;
        this.first = lottieAnimationView;
        this.second = cardView;
        this.third = textView;
    }

    /**
     * Builds variant 7. first gets the ConcurrentHashMap that columnInfo and toString use, and
     * second gets a HashMap. third and fourth keep the mediator and schema info used to create new
     * entries.
     */
    public TabBinding(RealmProxyMediator mediator, OsSchemaInfo osSchemaInfo) {
        this.variant = 7;
        this.first = new ConcurrentHashMap<>();
        this.second = new HashMap<>();
        this.third = mediator;
        this.fourth = osSchemaInfo;
    }
}

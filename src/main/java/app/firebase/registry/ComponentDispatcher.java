/*
 * A single ComponentFactory serves three Firebase component registrations. kind picks which
 * library class's static method receives the two stored objects, each cast to that method's
 * argument types. The container passed to create goes along with them.
 */
package app.firebase.registry;

import com.google.firebase.appcheck.playintegrity.FirebaseAppCheckPlayIntegrityRegistrar;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Qualified;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.tracing.ComponentMonitor;

public final class ComponentDispatcher implements ComponentFactory {
    public final Object first;
    public final Object second;
    // Selects which factory create() delegates to
    public final int kind;
    /**
     * first and second are stored as Object, so their real types must match kind. Otherwise the
     * casts in create throw ClassCastException only when the component is built.
     */
    public ComponentDispatcher(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
    @Override
    public Object create(ComponentContainer container) {
        switch (kind) {
            case 0:
                return FirebaseAppCheckPlayIntegrityRegistrar.a((Qualified) first, (Qualified) second, container);
            case 1:
                return LibraryVersionComponent.a((String) first, (LibraryVersionComponent.VersionExtractor) second, container);
            // Any kind other than 0 or 1 ends up here, so an unexpected value is handled as the
            // ComponentMonitor case rather than rejected.
            default:
                return ComponentMonitor.a((String) first, (Component) second, container);
        }
    }
}

/*
 * Discovers startup components listed in a metadata Bundle and creates each one once, creating its
 * dependencies first. getInstance lazily builds one shared initializer using double-checked
 * locking on a volatile field. discoverComponents loads every key whose value matches a marker
 * string and keeps those classes that implement Component. It then calls initialize on each of
 * them with one shared in-progress set. initialize recurses depth-first through dependencies,
 * detects cycles with that set, and caches each created object in instances, so later requests get
 * the same object.
 */
package app.init;

import tracing.TraceSupport;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class ComponentInitializer {
    public static volatile ComponentInitializer instance;
    public static final Object lock = new Object();
    public final Context appContext;
    /**
     * Component classes collected by discoverComponents; being a set, a class is held only once.
     */
    public final HashSet discovered;
    /**
     * Maps each component class to the object its create returned; a class is created at most once
     * per initializer.
     */
    public final HashMap instances;

    public ComponentInitializer(Context context) {
        // Only the application context is kept, so the shared instance holds no activity; this
        // context is passed to every create call.
        this.appContext = context.getApplicationContext();
        this.discovered = new HashSet();
        this.instances = new HashMap();
    }

    public static ComponentInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                // The second check under the lock stops two threads that both saw null from each
                // building an instance.
                if (instance == null) {
                    instance = new ComponentInitializer(context);
                }
            }
        }
        return instance;
    }

    public final void discoverComponents(Bundle bundle) {
        // Metadata value that marks an entry as a startup component
        String startupValue = this.appContext.getString(2131820583);
        // With a null bundle nothing is discovered or initialized.
        if (bundle != null) {
            try {
                Set<String> keySet = bundle.keySet();
                // Shared across all top-level initialize calls; entries are removed after each
                // success, so it ends empty when every component succeeds.
                HashSet initializing = new HashSet();
                Iterator<String> it = keySet.iterator();
                while (true) {
                    HashSet found = this.discovered;
                    if (!it.hasNext()) {
                        Iterator pending = found.iterator();
                        while (pending.hasNext()) {
                            initialize((Class) pending.next(), initializing);
                        }
                        return;
                    }
                    String next = it.next();
                    // Keys whose value is absent or not this exact string are skipped.
                    if (startupValue.equals(bundle.getString(next, null))) {
                        Class<?> cls = Class.forName(next);
                        // Classes that do not implement Component are silently ignored, while a
                        // key naming a missing class throws ClassNotFoundException, wrapped below.
                        if (Component.class.isAssignableFrom(cls)) {
                            found.add(cls);
                        }
                    }
                }
            } catch (ClassNotFoundException e) {
                throw new InitializationException(e);
            }
        }
    }

    public final synchronized Object initialize(Class cls, HashSet initializing) {
        Object result;
        boolean tracing = TraceSupport.isEnabled();
        try {
            if (tracing) {
                Trace.beginSection(TraceSupport.internalTrace(cls.getSimpleName()));
            }
            // Example: A depends on B and B depends on A. Initializing A adds A, B adds B, and B's
            // request for A finds A here; the caller's catch then wraps this exception.
            if (initializing.contains(cls)) {
                throw new IllegalStateException("Cannot initialize " + cls.getName() + ". Cycle detected.");
            }
            if (!this.instances.containsKey(cls)) {
                initializing.add(cls);
                try {
                    // Each component needs a no-argument constructor; any failure here or in a
                    // dependency is wrapped at the catch below.
                    Component component = (Component) cls.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                    List dependencies = component.dependencies();
                    if (!dependencies.isEmpty()) {
                        Iterator it = dependencies.iterator();
                        while (it.hasNext()) {
                            Class next = (Class) it.next();
                            // Already created dependencies are skipped, and a dependency need not
                            // have been discovered to be created here.
                            if (!this.instances.containsKey(next)) {
                                initialize(next, initializing);
                            }
                        }
                    }
                    // create runs only after every dependency has an entry in instances.
                    result = component.create(this.appContext);
                    // Removal happens only on success; after an exception the class stays in the
                    // in-progress set.
                    initializing.remove(cls);
                    this.instances.put(cls, result);
                } catch (Throwable th) {
                    throw new InitializationException(th);
                }
            } else {
                result = this.instances.get(cls);
            }
        } finally {
            Trace.endSection();
        }
        return result;
    }
}

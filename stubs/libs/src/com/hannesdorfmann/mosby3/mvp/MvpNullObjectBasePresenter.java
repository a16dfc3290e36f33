/* Stand-in for Mosby3 mvp-nullobject-presenter (not served by the registry here): only the members this app calls. */
package com.hannesdorfmann.mosby3.mvp;

import java.lang.ref.WeakReference;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * getView() is never null: it is the attached view, or, while none is attached, a
 * java.lang.reflect.Proxy of the view type V whose methods do nothing and return
 * null / false / 0.
 */
public abstract class MvpNullObjectBasePresenter<V extends MvpView> implements MvpPresenter<V> {

    private WeakReference<V> viewRef;
    private V nullView;

    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<V>(view);
    }

    @Override
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    @Override
    public void destroy() {
    }

    public V getView() {
        V view = viewRef == null ? null : viewRef.get();
        if (view != null) {
            return view;
        }
        // This stub builds the no-op view lazily, on the first getView() call while nothing is
        // attached. Mosby builds it in the presenter's constructor.
        if (nullView == null) {
            nullView = createNullView();
        }
        return nullView;
    }

    @SuppressWarnings("unchecked")
    private V createNullView() {
        Class<?> viewClass = resolveViewClass();
        Set<Class<?>> interfaces = new LinkedHashSet<Class<?>>();
        if (viewClass.isInterface()) {
            interfaces.add(viewClass);
        } else {
            for (Class<?> c = viewClass; c != null; c = c.getSuperclass()) {
                for (Class<?> i : c.getInterfaces()) {
                    interfaces.add(i);
                }
            }
        }
        if (interfaces.isEmpty()) {
            interfaces.add(MvpView.class);
        }
        ClassLoader loader = viewClass.getClassLoader();
        if (loader == null) {
            loader = MvpNullObjectBasePresenter.class.getClassLoader();
        }
        return (V) Proxy.newProxyInstance(loader, interfaces.toArray(new Class<?>[0]), new NoOpHandler());
    }

    /** Finds what V is bound to by walking the superclasses of this presenter. */
    private Class<?> resolveViewClass() {
        Map<TypeVariable<?>, Type> bound = new HashMap<TypeVariable<?>, Type>();
        Class<?> c = getClass();
        while (c != null && c != MvpNullObjectBasePresenter.class) {
            Type sup = c.getGenericSuperclass();
            Class<?> raw = c.getSuperclass();
            if (sup instanceof ParameterizedType && raw != null) {
                Type[] args = ((ParameterizedType) sup).getActualTypeArguments();
                TypeVariable<?>[] vars = raw.getTypeParameters();
                for (int i = 0; i < vars.length && i < args.length; i++) {
                    Type a = args[i];
                    while (a instanceof TypeVariable && bound.containsKey(a)) {
                        a = bound.get(a);
                    }
                    bound.put(vars[i], a);
                }
            }
            c = raw;
        }
        Type t = bound.get(MvpNullObjectBasePresenter.class.getTypeParameters()[0]);
        // If V cannot be resolved, this stub falls back to V's bound, or to MvpView, and still
        // returns a proxy. Mosby's constructor throws IllegalArgumentException when it cannot find
        // the generic view type.
        if (t == null) {
            t = MvpNullObjectBasePresenter.class.getTypeParameters()[0];
        }
        return toClass(t);
    }

    private static Class<?> toClass(Type t) {
        if (t instanceof Class) {
            return (Class<?>) t;
        }
        if (t instanceof ParameterizedType) {
            return toClass(((ParameterizedType) t).getRawType());
        }
        if (t instanceof TypeVariable) {
            Type[] bounds = ((TypeVariable<?>) t).getBounds();
            return bounds.length > 0 ? toClass(bounds[0]) : MvpView.class;
        }
        if (t instanceof GenericArrayType) {
            return MvpView.class;
        }
        return MvpView.class;
    }

    private static final class NoOpHandler implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            String name = method.getName();
            if (method.getDeclaringClass() == Object.class) {
                if (name.equals("equals")) {
                    return args != null && args.length == 1 && proxy == args[0];
                }
                if (name.equals("hashCode")) {
                    return System.identityHashCode(proxy);
                }
                if (name.equals("toString")) {
                    return "MvpNullObjectView@" + Integer.toHexString(System.identityHashCode(proxy));
                }
            }
            Class<?> r = method.getReturnType();
            if (!r.isPrimitive() || r == void.class) {
                return null;
            }
            if (r == boolean.class) return Boolean.FALSE;
            if (r == char.class) return (char) 0;
            if (r == byte.class) return (byte) 0;
            if (r == short.class) return (short) 0;
            if (r == int.class) return 0;
            if (r == long.class) return 0L;
            if (r == float.class) return 0f;
            return 0d;
        }
    }
}

// Stand-in for Cicerone 5 (ru.terrakok.cicerone), which no registry here serves; written from the app's callers.
package ru.terrakok.cicerone;

/**
 * Holds a router and the navigator holder that belongs to it.
 */
public class Cicerone<T extends BaseRouter> {
    private final T router;

    private Cicerone(T router) {
        this.router = router;
    }

    public static Cicerone<Router> create() {
        return create(new Router());
    }

    public static <T extends BaseRouter> Cicerone<T> create(T customRouter) {
        return new Cicerone<>(customRouter);
    }

    public T getRouter() {
        return router;
    }

    public NavigatorHolder getNavigatorHolder() {
        return router.getCommandBuffer();
    }
}

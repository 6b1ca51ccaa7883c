package expo.modules.streampatcher;

public final class R {

    private R() {}
}

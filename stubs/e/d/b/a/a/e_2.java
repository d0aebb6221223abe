package e.d.b.a.a;

/** Plain stand-in for an ad request and its builder a. */
public class e_2 {
    public e_2(a builder) {
    }

    public static class a {
    }
}

package e.d.b.a.a.w;

/** Plain stand-in for the ads SDK's start-up listener. */
public interface c_2 {
    void a(b_2 status);
}

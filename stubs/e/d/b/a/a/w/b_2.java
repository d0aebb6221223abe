package e.d.b.a.a.w;

/** Plain stand-in for the ads SDK's start-up status. */
public class b_2 {
}

package e.d.b.a.a;

/** Plain stand-in for the ad listener: the events an ad view reports (y: an ad loaded). */
public abstract class c_2 {
    public void g() {
    }

    public void m() {
    }

    public void s(l error) {
    }

    public void w() {
    }

    public void B() {
    }

    public void y() {
    }
}

package app.download;

public interface AnimationListener {

    void onAnimationStart(AnimationBase animator);

    void onAnimationEnd(AnimationBase animator);

    void onAnimationCancel(AnimationBase animator);

    void onAnimationRepeat(AnimationBase animator);
}

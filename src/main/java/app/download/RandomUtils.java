package app.download;

import java.util.Random;

public class RandomUtils
{

    private static final Random random = new Random();

    /**
     * 是否根据概率percent随机命中
     *
     * @param percent 随机范围：[0, 100]
     * @return true 命中
     */
    public static boolean chance(int percent)
    {
        return roll( 100, percent - 1 );
    }

    /**
     * 在集合范围[0, max)中随机命中从0~result的子集
     *
     * @param max 随机范围：[0, max)，
     *                 比如max=100的集合范围：[0,1,2,3,.....99]
     * @param result      子集最大序号。e.g：result=0的子集为[0]
     * @return true 命中
     */
    public static boolean roll(int max, int result)
    {
        // Hits when nextInt(max) <= result, which is result+1 of max outcomes.
        // result >= max always hits. max <= 0 with a smaller result throws.
        return result >= max
                || random.nextInt(max) <= result;
    }
}

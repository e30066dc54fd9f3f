package app.download;

public class Vector2D {
	public static final Vector2D ZERO = new Vector2D();

	public double x;
	public double y;

	public void copyFrom(Vector2D v) {
		this.x = v.x;
		this.y = v.y;
	}

	public void setFromPoints(double x1, double y1, double x2, double y2) {
		this.x = x2 - x1;
		this.y = y2 - y1;
	}

	public double dot(Vector2D v) {
		return x * v.x + y * v.y;
	}

	public double length() {
		// The result passes through float, so it carries only float precision.
		return (float) Math.sqrt(x * x + y * y);
	}

	public double cross(Vector2D v) {
		return x * v.y - y * v.x;
	}

	/**
	 * 计算两个向量的夹角
	 * 
	 * @param vector
	 *            -
	 * @return double
	 */
	public double angleTo(Vector2D vector) {
		// Clamping to [-1, 1] keeps rounding from making acos NaN; a zero-length vector still gives NaN.
		// Example: (1,0) to (0,1) is 90, its sign taken from the cross product.
		double rad = dot(vector) / (vector.length() * length());
		if (rad > 1)
			rad = 1;
		if (rad < -1)
			rad = -1;
		double angle = Math.acos(rad) * 180 / Math.PI;
		return cross(vector) > 0 ? angle : -angle;
	}
}

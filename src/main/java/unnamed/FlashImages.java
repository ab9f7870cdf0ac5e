package unnamed;

/**
 * 闪光图片集合
 *
 */
public final class FlashImages {

	/** 闪烁的图片数组 */
	private SpriteImage[] flashImages = new SpriteImage[2];

	/**
	 * 构造函数
	 */
	public FlashImages() {
		flashImages[0] = new SpriteImage("/img/flash/0.png");
		flashImages[1] = new SpriteImage("/img/flash/1.png");
	}

	/**
	 * 根据索引获得具体图片
	 * @param index 图片索引
	 * @return 该索引对应的图片
	 */
	public SpriteImage getImage(int index) {
		// Valid indices are 0 and 1 only.
		return flashImages[index];
	}
}

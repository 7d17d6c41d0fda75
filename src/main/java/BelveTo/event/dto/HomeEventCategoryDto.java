/*
 * Values are set once in the constructor and only read afterwards. There are no setters, so a
 * changed cell needs a new instance.
 */
package belveto.event.dto;

/**
 * 首页分类格子的一项：图标、名称和分类编号（Const.Category）。
 */
public class HomeEventCategoryDto {
	private int iconResourceId;
	private String name;
	private int categoryId;

	public HomeEventCategoryDto(int iconResourceId, String name, int categoryId) {
		this.iconResourceId = iconResourceId;
		this.name = name;
		this.categoryId = categoryId;
	}

	public int getIconResourceId() {
		return iconResourceId;
	}

	public String getName() {
		return name;
	}

	public int getCategoryId() {
		return categoryId;
	}
}

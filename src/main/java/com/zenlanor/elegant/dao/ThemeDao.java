package com.zenlanor.elegant.dao;

import com.zenlanor.elegant.model.ThemeRecord;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 主题数据库接口
 */
public interface ThemeDao {

	/**
	 * 
	 * 插入一条 记录
	 */
	void insert(ThemeRecord theme);

	/**
	 * a.如果themeId不为NULL,说明用户应用了 此主题,其余的主题设置为"暂未使用". b.如果themeId为NULL,说明用户应用了系统
	 * "默认"的主题,其余的主题设置为"暂未使用"
	 */
	void setInUse(String themeId);

	/**
	 * 根据文件返回,文件包含的信息
	 * 
	 * @throws IOException
	 */
	long[] readFileInfo(File file) throws IOException;

	/**
	 * 更新一条 记录
	 */
	void update(ThemeRecord theme);

	/**
	 * 删除一条 记录
	 */
	void delete(String id);

	/**
	 * In the SQLite implementation a null id returns every theme, and results are ordered newest
	 * download first.
	 */
	@Deprecated
	ArrayList<ThemeRecord> queryThemes(String id);

}

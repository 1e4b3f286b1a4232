/*
 * Gson type token that captures JsonResult<Page<Goods>> for parsing goods list pages; it holds a
 * reference to its callback.
 */
package com.elsavia.service.activity;

import com.google.gson.reflect.TypeToken;
import com.elsavia.service.entity.Goods;
import com.elsavia.service.entity.JsonResult;
import com.elsavia.service.entity.Page;

class GoodsListLoadResultType extends TypeToken<JsonResult<Page<Goods>>> {
	final GoodsListLoadCallback parent;
	GoodsListLoadResultType(GoodsListLoadCallback parent) {
		super();
		this.parent = parent;
	}
	
}

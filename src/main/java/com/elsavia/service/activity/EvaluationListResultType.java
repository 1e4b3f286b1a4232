/*
 * Type token holding JsonResult<Page<Evaluation>> so the paged evaluation response parses with its
 * element type intact despite erasure.
 */
package com.elsavia.service.activity;

import com.google.gson.reflect.TypeToken;
import com.elsavia.service.entity.Evaluation;
import com.elsavia.service.entity.JsonResult;
import com.elsavia.service.entity.Page;

class EvaluationListResultType extends TypeToken<JsonResult<Page<Evaluation>>> {
	final EvaluationListCallback owner;

	EvaluationListResultType(EvaluationListCallback owner) {
		super();
		this.owner = owner;
	}
}

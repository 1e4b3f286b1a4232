/*
 * Type token for JsonResult<Map<String, String>> that EvaluationSummaryCallback uses to parse the
 * summary response.
 */
package com.elsavia.service.activity;

import com.google.gson.reflect.TypeToken;
import com.elsavia.service.entity.JsonResult;

import java.util.Map;

class SummaryResultType extends TypeToken<JsonResult<Map<String, String>>> {
	final EvaluationSummaryCallback owner;

	SummaryResultType(EvaluationSummaryCallback owner) {
		super();
		this.owner = owner;
	}
}

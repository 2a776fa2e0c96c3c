/*
 * Holds the attachment area info and required documents parsed from a response. The nested
 * deserializer builds it, so both lists are empty rather than null when a key is absent or null.
 */
package com.mibetro.rest.dto.file

import com.mibetro.domain.model.attachment.AttachmentAreaInfo
import com.mibetro.domain.model.attachment.RequiredDocument
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

class ResponseGetAttachments {
	/**
	 * A JSON null read by Gson's reflection would overwrite this default with null.
	 */
	@SerializedName("AttachmentAreaInfoArray")
	@Expose
	var attachmentAreaInfo: List<AttachmentAreaInfo> = emptyList()

	@SerializedName("RequiredDocuments")
	@Expose
	var requiredDocuments: List<RequiredDocument> = emptyList()

	/**
	 * Each nested list is parsed with a fresh default Gson, not the calling context, so adapters
	 * or settings on the caller's Gson do not apply to AttachmentAreaInfo or RequiredDocument.
	 */
	class GetAttachmentsJsonDeserializer : JsonDeserializer<ResponseGetAttachments> {
		// asJsonObject and asJsonArray throw if the top level is not an object or a key holds a
		// non-array.
		override fun deserialize(
			jsonElement: JsonElement, type: Type, jsonDeserializationContext: JsonDeserializationContext
		): ResponseGetAttachments {
			// A missing key makes get() return null, which the safe call passes through;
			// an explicit JSON null is filtered here.
			val jsonAreaInfoList = jsonElement.asJsonObject.get("AttachmentAreaInfoArray")?.takeIf { !it.isJsonNull }
			val jsonRequiredDocumentsList = jsonElement.asJsonObject.get("RequiredDocuments")?.takeIf { !it.isJsonNull }
			return ResponseGetAttachments().apply {
				// For example, [{…},{…}] yields a two-item fixed-size list, and a missing key
				// yields emptyList().
				attachmentAreaInfo =
					jsonAreaInfoList?.asJsonArray?.let { Gson().fromJson(it, Array<AttachmentAreaInfo>::class.java).asList() }
						?: emptyList()
				requiredDocuments =
					jsonRequiredDocumentsList?.asJsonArray?.let { Gson().fromJson(it, Array<RequiredDocument>::class.java).asList() }
						?: emptyList()
			}
		}
	}
}

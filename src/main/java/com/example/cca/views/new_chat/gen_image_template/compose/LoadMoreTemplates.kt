package com.example.cca.views.new_chat.gen_image_template.compose

import requests.TemplateListParams

/** Requests the next page of templates from [url] and collects the results. */
internal suspend fun GenImageTemplateListViewModel.LoadMoreTemplates(url: String) {
    // The true flag with url marks a paged request, unlike the first-page load.
    templateRepository.fetchTemplates(TemplateListParams(true, url))
        .collect(androidx.compose.foundation.text.input.internal.a_2(this, 10))
}

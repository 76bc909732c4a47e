package com.example.cca.views.new_chat.gen_image_template.compose

import requests.TemplateListParams

/** Requests the first page of templates and collects the results. */
internal suspend fun GenImageTemplateListViewModel.LoadTemplates(isRefresh: Boolean) {
    // False with a null url asks for the first page; isRefresh is handed only to the collector.
    templateRepository.fetchTemplates(TemplateListParams(false, null))
        .collect(TemplatesCollector(this, isRefresh))
}

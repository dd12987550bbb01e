package es.zenvivex.laligatvott.common.models.dto.subscription

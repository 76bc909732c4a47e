package com.example.cca.network.ollama

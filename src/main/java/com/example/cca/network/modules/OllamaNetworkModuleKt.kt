package com.example.cca.network.modules

package com.example.cca.manager

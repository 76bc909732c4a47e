/*
 * Reads the library state from the view model and asks for a reload once when the screen enters
 * composition. It shows a spinner until loading is marked done, then the image grid. Two nullable
 * local states drive the dialogs: tapping a cell sets the image to show, and a long press sets the
 * image to delete. A non-null value shows its dialog, and clearing it closes the dialog. A
 * confirmed delete goes to the view model, which does its work off the main thread.
 */
package com.example.cca.views.library

import android.app.Activity
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.example.cca.R
import java.io.File

/**
 * The library screen: the generated images, newest first, each with its prompt. A tap shows the
 * full prompt; a long press asks whether to delete the image.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun MyLibraryContent(activity: Activity, viewModel: MyLibraryViewModel) {
    // Collection follows the lifecycle, so updates pause while the screen is below STARTED.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Plain remember keeps this across recompositions but not across activity recreation, so an
    // open dialog is lost on rotation.
    var shownImage by remember { mutableStateOf<LibraryImage?>(null) }
    var imageToDelete by remember { mutableStateOf<LibraryImage?>(null) }

    // The Unit key runs this only once per composition; if the activity is recreated, it runs
    // again and reloads.
    LaunchedEffect(Unit) { viewModel.refreshLibrary(activity) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.my_library)) },
                navigationIcon = {
                    IconButton(onClick = { activity.finish() }) {
                        Icon(painterResource(R.drawable.btn_back_new), contentDescription = null)
                    }
                }
            )
        }
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            // isLoading starts true in MyLibraryUiState and only onImagesLoaded sets it false, so
            // the spinner stays until the load reports back.
            if (uiState.isLoading) {
                CircularProgressIndicator(Modifier.align(Alignment.Center))
            } else {
                // Two fixed columns; cells have different heights, so each column stacks its cells
                // on its own.
                LazyVerticalStaggeredGrid(
                    columns = StaggeredGridCells.Fixed(2),
                    modifier = Modifier.fillMaxSize().padding(horizontal = 8.dp)
                ) {
                    // Keying by path keeps each cell's state with its image when a deletion shifts
                    // the list. Paths must be unique in the list, because duplicate keys make a
                    // lazy grid throw.
                    items(uiState.libraryImages, key = { it.path }) { image ->
                        Column(
                            Modifier
                                .padding(4.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .combinedClickable(
                                    onClick = { shownImage = image },
                                    onLongClick = { imageToDelete = image }
                                )
                        ) {
                            // FillWidth keeps the picture's aspect ratio, so the cell height
                            // follows the image.
                            AsyncImage(
                                model = File(image.path),
                                contentDescription = image.prompt,
                                contentScale = ContentScale.FillWidth,
                                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp))
                            )
                            // The prompt is cut to two lines here; the tap dialog shows it in
                            // full.
                            Text(
                                image.prompt,
                                style = MaterialTheme.typography.bodySmall,
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis,
                                modifier = Modifier.padding(4.dp)
                            )
                        }
                    }
                }
            }
        }
    }

    // Shown while a tapped image is held; either the OK button or a dismiss clears it.
    shownImage?.let { image ->
        AlertDialog(
            onDismissRequest = { shownImage = null },
            title = { Text(image.botName) },
            text = { Text(image.prompt) },
            confirmButton = { TextButton(onClick = { shownImage = null }) { Text(stringResource(R.string.ok)) } }
        )
    }
    // Confirming first clears the state, so the dialog closes right away, then asks the view model
    // to delete the file at this path.
    imageToDelete?.let { image ->
        AlertDialog(
            onDismissRequest = { imageToDelete = null },
            text = { Text(stringResource(R.string.delete_image_message)) },
            confirmButton = {
                TextButton(onClick = {
                    imageToDelete = null
                    viewModel.deleteImage(activity, image.path)
                }) { Text(stringResource(R.string.delete)) }
            },
            dismissButton = { TextButton(onClick = { imageToDelete = null }) { Text(stringResource(R.string.cancel)) } }
        )
    }
}
